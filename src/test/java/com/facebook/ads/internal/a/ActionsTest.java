/*
 * Tests the ad-action factory c_2.a and the actions it returns, running them against the
 * Robolectric application and reading started activities from its shadow. Reports turns every
 * callback into a line of text in sent and keeps the last map given to m in outcome, so a test
 * compares the whole call order as one string. The extras map is shared and passed to every
 * factory call; the tests expect json from a data parameter to be merged into it.
 */
package com.facebook.ads.internal.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * c and h add the id and map, while m adds only the id and keeps its map for the outcome
     * checks.
     */
    static class Reports extends com.facebook.ads.internal.s.c_2 {
        final List<String> sent = new ArrayList<>();
        Map<String, String> outcome;
        @Override public void c(String id, Map<String, String> e) { sent.add("c " + id + e); }
        @Override public void h(String id, Map<String, String> e) { sent.add("h " + id + e); }
        @Override public void m(String id, Map<String, String> d) { sent.add("m " + id); outcome = d; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Reports reports = new Reports();
    private final Map<String, String> extras = new HashMap<>();

    private b_2 action(String uri, boolean alternate) {
        // Always uses the ad id "ad" and the shared extras map, so changes to extras show up in
        // later assertions.
        return c_2.a(app, reports, "ad", Uri.parse(uri), extras, false, alternate);
    }

    private b_2 run(String uri, boolean alternate) {
        b_2 action = action(uri, alternate);
        action.a();
        return action;
    }

    private Intent opened() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test public void factoryPicksByAuthorityAndMergesJson() {
        // A store uri needs store_url, since with only video_url the result is null, as it is for
        // a string with no authority; open_link gives j, or i when the alternate flag is set.
        assertEquals(f.class, action("fbad://store?store_url=x", false).getClass());
        assertNull(action("fbad://store?video_url=v", false));
        assertEquals(j.class, action("fbad://open_link", false).getClass());
        assertEquals(i.class, action("fbad://open_link", true).getClass());
        assertEquals(k.class, action("fbad://passthrough", false).getClass());
        assertEquals(l.class, action("fbad://other", false).getClass());
        assertNull(action("no-authority", false));
        // Json in data overwrites and adds keys, turning a from old into 1 and adding b; malformed
        // json still gives an action and leaves both keys as they were.
        extras.put("a", "old");
        action("fbad://passthrough?data=" + Uri.encode("{\"a\":\"1\",\"b\":\"2\"}"), false);
        assertEquals("{a=1, b=2}", new TreeMap<>(extras).toString());
        assertNotNull(action("fbad://passthrough?data=" + Uri.encode("{bad"), false));
        assertEquals(2, extras.size());
    }

    @Test public void openLinkOpensAndReportsOrReportsCannotOpen() {
        run("fbad://open_link?link=" + Uri.encode("http://h/p"), false);
        Intent view = opened();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://h/p", view.getDataString());
        assertEquals("[c ad{}]", reports.sent.toString());

        // With no link the action reports CANNOT_OPEN; after checkActivities(true) a link that no
        // activity handles opens nothing.
        assertEquals(a_2.CANNOT_OPEN, run("fbad://open_link", false).b());
        shadowOf(app).checkActivities(true);
        run("fbad://open_link?link=nothing%3A%2F%2Fhere", false);
        assertNull(opened());
        // Expected order: the successful open sends only c, and each failed open sends c and then
        // m.
        assertEquals("[c ad{}, c ad{}, m ad, c ad{}, m ad]", reports.sent.toString());
        assertEquals("CANNOT_OPEN", reports.outcome.get("outcome"));
        // leave_time is only checked to be positive.
        assertTrue(Long.parseLong(reports.outcome.get("leave_time")) > 0);
    }

    @Test public void eachOtherActionDoesItsJob() {
        run("fbad://store?store_url=" + Uri.encode("market://details?id=p"), false);
        assertEquals("market://details?id=p", opened().getDataString());
        run("fbad://open_link?link=" + Uri.encode("http://h/i"), true);
        assertEquals("http://h/i", opened().getDataString());
        assertEquals("CANNOT_TRACK", reports.outcome.get("outcome"));
        assertEquals("-1", reports.outcome.get("back_time"));
        // Set just before passthrough, so only that action can carry k=v.
        extras.put("k", "v");
        run("fbad://passthrough", false);
        run("fbad://other", false);
        assertNull(opened());
        // The store action sends only h; the alternate open_link, passthrough and other each send
        // c then m, and only passthrough's c carries the extras.
        assertEquals("[h ad{}, c ad{}, m ad, c ad{k=v}, m ad, c ad{}, m ad]", reports.sent.toString());
    }
}
