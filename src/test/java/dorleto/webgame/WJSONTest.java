/*
 * Checks WJSON's typed getters on every kind of value and that a missing key or unparsable text
 * gives the same defaults: null, 0 or false, with toString "{}". Values added with set must
 * survive a round trip through toString and a fresh parse.
 */
package dorleto.webgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WJSONTest {

    @Test
    public void readsTypedValues() {
        WJSON json = new WJSON("{\"s\":\"a\",\"i\":7,\"l\":12345678901,\"d\":1.5,\"b\":true,"
                + "\"ss\":[\"x\",\"y\"],\"arr\":[{\"k\":1},{\"k\":2}],\"o\":{\"k\":\"v\"}}");

        assertEquals("a", json.string("s"));
        assertEquals(7, json.integer("i"));
        // 12345678901 lies beyond int range, so it is read with llong to keep it whole.
        assertEquals(12345678901L, json.llong("l"));
        assertEquals(1.5, json.doub("d"), 0.0);
        assertTrue(json.bool("b"));
        assertArrayEquals(new String[] {"x", "y"}, json.strings("ss"));
        // array wraps each element in its own WJSON, so the second object's "k" reads as 2.
        assertEquals(2, json.array("arr")[1].integer("k"));
        assertEquals("v", json.object("o").string("k"));
    }

    @Test
    public void missingKeysAndInvalidTextGiveDefaults() {
        // Text that does not parse behaves exactly like an empty object, including its toString.
        for (WJSON json : new WJSON[] {new WJSON("{}"), new WJSON("not json")}) {
            assertNull(json.string("s"));
            assertEquals(0, json.integer("i"));
            assertEquals(0L, json.llong("l"));
            assertEquals(0.0, json.doub("d"), 0.0);
            assertFalse(json.bool("b"));
            assertNull(json.strings("ss"));
            assertNull(json.array("arr"));
            assertNull(json.object("o"));
            assertEquals("{}", json.toString());
        }
    }

    @Test
    public void setChangesToString() {
        WJSON json = new WJSON("{\"n\":1}");
        json.set("n", 3);
        json.set("s", "x");
        json.set("b", Boolean.TRUE);
        // A WJSON[] passed to set is written as a JSON array of objects, which array reads back
        // below.
        json.set("list", new WJSON[] {new WJSON("{\"k\":1}")});

        // Reparsing the printed text shows that each set changed the serialized object, not just a
        // copy.
        WJSON back = new WJSON(json.toString());
        assertEquals(3, back.integer("n"));
        assertEquals("x", back.string("s"));
        assertTrue(back.bool("b"));
        assertEquals(1, back.array("list")[0].integer("k"));
    }
}
