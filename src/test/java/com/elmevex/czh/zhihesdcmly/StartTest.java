package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The start (README): launches the activity that the manifest's MAIN/LAUNCHER filter names, follows
 * it to the home screen, prints the texts on screen and saves target/screen-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensHomeTab() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(context(), found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity launcher = start((Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name), main);
        Intent next = nextStarted(launcher);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("QDJM"));

        HomeActivity home = start(HomeActivity.class, next);
        waitFor(() -> true);
        View root = home.getWindow().getDecorView();
        System.out.println("On screen: " + texts(root));
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen-home.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
