/*
 * Inflates every layout file found under the module's layout folder, each against the app theme,
 * and fails with the layout's name if a view class it names cannot be built. File names are turned
 * into R.layout fields by reflection, so each file must have a matching resource id.
 */
package com.elmevex.czh.zhihesdcmly;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every layout of the app inflates, with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The ContextThemeWrapper supplies AppTheme so theme attributes in the layouts resolve;
        // the plain application context may lack them.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Inflating with a parent but attachToRoot false lets root layout params be built without
        // adding the view anywhere.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // The path is relative to the working directory, so it resolves only when tests run from
        // the module folder; otherwise list() yields null and the next line throws.
        String[] names = new File("src/main/res/layout").list();
        // The count check proves the real layout folder was read, not an almost empty one, so a
        // wrong directory cannot make the loop pass vacuously.
        assertTrue(names.length > 100);
        for (String name : names) {
            name = name.replace(".xml", "");
            try {
                // A file with no R.layout field throws NoSuchFieldException, which is checked and
                // so leaves through the method's throws clause without the layout name.
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false));
            } catch (RuntimeException e) {
                // Only runtime failures from inflation are wrapped, adding the layout name so the
                // failing file is visible in the report.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
