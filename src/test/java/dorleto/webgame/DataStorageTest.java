/*
 * Checks DataStorage's static key-value helpers against Robolectric's application context. Typed
 * values written with the set methods read back unchanged, and missing keys give a fixed default
 * per type. Text stored as JSON comes back from getJSON as nested Java lists and maps, or as null
 * when the key is absent or the text does not parse.
 */
package dorleto.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

    /**
     * Every DataStorage call takes the context explicitly; Robolectric's application object serves
     * for all of them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesSurviveAndMissingKeysGiveDefaults() {
        DataStorage.setString(context, "name", "ann");
        DataStorage.setInt(context, "level", 4);
        DataStorage.setBool(context, "music", false);
        DataStorage.setLong(context, "time", 99L);

        assertEquals("ann", DataStorage.getString(context, "name"));
        assertEquals(4, DataStorage.getInt(context, "level"));
        assertFalse(DataStorage.getBool(context, "music"));
        assertEquals(99L, DataStorage.getLong(context, "time"));

        // After delString the key reads as absent, so getString gives null, the same as a key
        // never written.
        DataStorage.delString(context, "name");
        assertNull(DataStorage.getString(context, "name"));
        assertEquals(0, DataStorage.getInt(context, "missing"));
        // The boolean default is true, not false, so a flag that was never set reads as on.
        assertTrue(DataStorage.getBool(context, "missing"));
        // A missing long reads as -1, while a missing int reads as 0.
        assertEquals(-1L, DataStorage.getLong(context, "missing"));
    }

    @Test
    public void storedJsonComesBackAsListsAndMaps() throws Exception {
        // getJSON converts recursively: JSON arrays become Lists, objects become Maps and small
        // numbers become Integers, so 3 nested two levels down compares equal to the plain map
        // below.
        DataStorage.setArrayObject(context, "list", new JSONArray("[1,{\"a\":[2,{\"b\":3}]}]"));
        // Written with setString, yet getJSON still parses it, so getJSON reads whatever JSON text
        // sits under the key.
        DataStorage.setString(context, "object", "{\"c\":[4]}");

        Map<String, Object> inner = Collections.singletonMap("b", 3);
        assertEquals(Arrays.asList(1, Collections.singletonMap("a", Arrays.asList(2, inner))),
                DataStorage.getJSON(context, "list"));
        assertEquals(Collections.singletonMap("c", Arrays.asList(4)), DataStorage.getJSON(context, "object"));
        // Length counts only the top level: the number 1 and the object holding "a", giving 2.
        assertEquals(2, DataStorage.getJSONArray(context, "list").length());
        assertEquals(Collections.singletonMap("d", inner), DataStorage.jsonStringToMap("{\"d\":{\"b\":3}}"));
    }

    @Test
    public void missingKeysAndTextThatIsNotJsonGiveNull() {
        DataStorage.setString(context, "bad", "not json");

        assertNull(DataStorage.getJSON(context, "missing"));
        assertNull(DataStorage.getJSONArray(context, "missing"));
        // Stored text that is not JSON gives null rather than an exception, from both getJSON and
        // getJSONArray.
        assertNull(DataStorage.getJSON(context, "bad"));
        assertNull(DataStorage.getJSONArray(context, "bad"));
        assertNull(DataStorage.jsonStringToMap("not json"));
    }
}
