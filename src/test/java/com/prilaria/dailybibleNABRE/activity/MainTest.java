/*
 * Drives Main against the Host content server. A first run registers the device, stores settings
 * and saves the texts the server lists. A run with need_sync set fetches new texts, and a plain
 * run only reports usage and lists stored texts. The list shows the newest text first, with a
 * banner row among the texts and one footer. A failed load shows a retry button that repeats the
 * same choice.
 */
package com.prilaria.dailybibleNABRE.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaria.dailybibleNABRE.Host;
import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.model.Content;
import com.orm.SugarContext;

import contentor.ContentServer;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final Host host = new Host();
    private final Context app = host.app;

    /**
     * Builds the row at a position straight from the adapter and reads its title, so a row can be
     * checked whether or not the list has laid it out.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * Seeds texts with ids 1 to count, the last Content argument rising with the id, and the list
     * later shows the highest id first. It clears both the registration and sync flags so Main
     * takes the plain path.
     */
    private void store(int count) {
        SugarContext.init(app);
        for (int i = 1; i <= count; i++) {
            new Content(i, "Text " + i, "Body " + i, true, 1000L * i).save();
        }
        Preferences.writeBooleanConfig(app, "Preferences.need_reg", false);
        Preferences.writeBooleanConfig(app, "Preferences.need_sync", false);
    }

    @Test
    public void firstRunRegistersStoresSettingsAndListsNewestFirst() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // A dialog shows while the first run works, and the test waits for it to close.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.await(() -> !dialog.isShowing());

        // One device registration, the default time 08:00:00 and the usage banners from the server
        // are stored, together with three texts.
        assertEquals(1, host.server.devices.size());
        assertEquals("08:00:00", Preferences.readStringConfig(main, "Preferences.hour_cfg"));
        assertTrue(Preferences.readStringConfig(main, "Preferences.usage_banners").contains("banner-unit-1"));
        assertEquals(3, Content.count(Content.class));
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("John 15:12", title(list, 0));
        assertEquals(View.GONE, main.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void firstRunWithOneTextOnTheServerListsIt() throws Exception {
        // Replacing the server's contents list makes it answer with a single text.
        host.server.data.put("contents", new JSONArray("[{\"id\": 7, \"title\": \"Only\", \"content\": \"One text\"}]"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = main.findViewById(R.id.list);
        // Count minus footer is 1, so a single text gets no banner row.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Only", title(list, 0));
    }

    @Test
    public void syncSavesAndShowsTheNewTexts() throws Exception {
        store(1);
        Preferences.writeBooleanConfig(app, "Preferences.need_sync", true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A sync calls only list.php, saves the three server texts next to the stored one (4 in
        // all) and clears the flag.
        assertEquals(Arrays.asList("list.php"), host.server.calls);
        assertEquals(4, Content.count(Content.class));
        assertEquals("John 15:12", title((ListView) main.findViewById(R.id.list), 0));
        assertFalse(Preferences.readBooleanConfig(app, "Preferences.need_sync"));
    }

    @Test
    public void plainOpenOnlyReportsUsageAndListsFifteenNewestStored() throws Exception {
        store(16);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waiting for the first call and then 300 ms more gives any further request time to arrive
        // before the call list is checked.
        Host.await(() -> host.server.calls.size() > 0);
        Thread.sleep(300);
        assertEquals(Arrays.asList("usage.php"), host.server.calls);
        ListView list = main.findViewById(R.id.list);
        // Of 16 stored texts, 15 are listed, plus the banner row and the footer.
        assertEquals(15 + 1 + 1, list.getAdapter().getCount());
        assertEquals("Text 16", title(list, 0));
        // Position 3 holds Text 14, because Text 16 and Text 15 come first and the banner row sits
        // at position 2.
        assertEquals("Text 14", title(list, 3));
    }

    @Test
    public void noConnectionShowsRetryWhichRepeatsTheDecision() throws Exception {
        // Stopping the server makes the first-run calls fail.
        host.server.stop();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.check_your_internet_connection), ShadowToast.getTextOfLatestToast());
        View retry = main.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The new server is put into the rule so that after() stops this one.
        host.server = ContentServer.start();
        retry.performClick();
        Host.await(() -> retry.getVisibility() == View.GONE);
        assertEquals(3, Content.count(Content.class));
    }

    @Test
    public void openingARowShowsTheTextMarksItReadAndGreysTheRow() throws Exception {
        store(4);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        ListView list = controller.get().findViewById(R.id.list);
        // Row 3 comes after the banner row, so it shows the third newest text.
        list.getAdapter().getView(3, null, list).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Internal.class.getName(), opened.getComponent().getClassName());

        Internal internal = Robolectric.buildActivity(Internal.class, opened).setup().get();
        assertEquals("Text 2", ((TextView) internal.findViewById(R.id.title)).getText().toString());
        // The body is shown after six leading spaces.
        assertEquals("      Body 2", ((TextView) internal.findViewById(R.id.content)).getText().toString());

        // After a pause and resume the row reads as opened, and its title takes the grey #807E7E.
        controller.pause().resume();
        TextView title = list.getAdapter().getView(3, null, list).findViewById(R.id.item_title);
        assertEquals(Color.parseColor("#807E7E"), title.getCurrentTextColor());
    }
}
