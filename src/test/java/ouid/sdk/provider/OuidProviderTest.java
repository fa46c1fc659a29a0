package ouid.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import codec.strings.runtime.text.decode.ByteStringDecoder;
import codec.strings.runtime.text.decode.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

import ouid.sdk.id.api.open.manager.OuidManager;

@RunWith(RobolectricTestRunner.class)
public class OuidProviderTest {
    // The vendor's provider URI and column, as ProviderReader names them (hidden: their placeholders).
    private final Uri ouidUri = Uri.parse(ByteStringDecoder.decode(new byte[]{}, 89));
    private final Uri changeUri = Uri.parse(StringDecoder.decode(new byte[]{}, 230));
    private final String column = StringDecoder.decode(new byte[]{}, 83);
    private Context context;

    @After
    public void reset() {
        // OuidProvider keeps its worker, reader, support flag, cache and observer in statics: each test starts afresh
        // and leaves the next one a provider that is set up again (getInstance) from its own app.
        OuidProvider.reader = null;
        OuidProvider.supported = false;
        OuidProvider.cachedOuid = null;
        OuidProvider.typeZeroObserver = null;
    }

    @Before
    public void setUp() {
        reset();
        context = RuntimeEnvironment.getApplication();
        OuidProvider.getInstance(context);
        // The device offers OUID (a system property whose name is hidden, so the test sets what it would give).
        OuidProvider.supported = true;
        OuidManager.init(context);
    }

    private void providerAnswers(String ouid) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(column));
        cursor.setResults(new Object[][]{{ouid}});
        shadowOf(context.getContentResolver()).setCursor(ouidUri, cursor);
    }

    @Test
    public void ouidIsReadFromTheProviderCachedAndRefreshedWhenItChanges() {
        providerAnswers("ouid-1");
        assertTrue(OuidManager.isInitialized());
        assertEquals("ouid-1", OuidManager.getOuid(context));

        providerAnswers("ouid-2");
        assertEquals("ouid-1", OuidFacade.getOuid(context));

        context.getContentResolver().notifyChange(changeUri, null);
        assertEquals("ouid-2", OuidFacade.getOuid(context));
    }

    @Test
    public void providerWithoutAnAnswerGivesNoId() {
        assertNull(OuidManager.getOuid(context));
        assertEquals(1, shadowOf(context.getContentResolver()).getContentObservers(changeUri).size());
    }
}
