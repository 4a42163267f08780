package com.prilaria.dailybibleNABRE.webApi;

import static org.junit.Assert.*;

import android.content.Context;

import com.prilaria.dailybibleNABRE.Host;
import com.prilaria.dailybibleNABRE.adapter.ListAdapter;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.model.Content;
import com.orm.SugarContext;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentorTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void savesEachServerIdOnceAndClearsTheFlagsOnlyWhenSomethingNewCame() throws Exception {
        Context app = Host.phone();
        SugarContext.init(app);
        new Content(1, "Known", "Text", true, 1L).save();
        Preferences.writeBooleanConfig(app, "Preferences.need_sync", true);
        ListAdapter adapter = new ListAdapter(app, new ArrayList<Content>());
        JSONArray list = new JSONArray("[{\"id\":1,\"title\":\"Known\",\"content\":\"Text\"},{\"title\":\"No id\"},"
                + "{\"id\":2,\"title\":\"New\",\"content\":\"Text\"}]");

        new Contentor(app).saveListDownloaded(list, adapter);
        assertEquals(2, Content.count(Content.class));
        assertEquals(1, adapter.getCount());
        assertFalse(Preferences.readBooleanConfig(app, "Preferences.need_sync"));
        assertFalse(Preferences.readBooleanConfig(app, "Preferences.first_time_list"));

        Preferences.writeBooleanConfig(app, "Preferences.need_sync", true);
        new Contentor(app).saveListDownloaded(list, adapter);
        assertEquals(2, Content.count(Content.class));
        assertTrue(Preferences.readBooleanConfig(app, "Preferences.need_sync"));
    }
}
