/*
 * Robolectric tests that check several things: MainActivity starts with the manifest's splash
 * theme and icon, then applies AppTheme with the app title and primary color. Every generated
 * resource ID must map back to its declared name, and bundled node_modules fonts and drawables
 * must actually load.
 */
package com.welvorix.pulsebharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void start() throws Exception {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    MainActivity activity = controller.get();
    // Checked before create() because onCreate replaces this manifest theme through setTheme.
    assertEquals(R.style.Theme_App_SplashScreen,
        activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
    assertEquals(R.mipmap.ic_launcher, activity.getApplicationInfo().icon);
    controller.create();
    assertEquals(res.getString(R.string.app_name), activity.getTitle().toString());
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    // Resolves colorPrimary through the theme now active, so it must equal the colorPrimary color
    // resource.
    TypedArray colors = activity.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
    assertEquals(res.getColor(R.color.colorPrimary, null), colors.getColor(0, 0));
  }

  @Test
  public void everyIdResolvesToItsName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // Style fields use underscores where resource names use dots, so the field
        // Theme_App_SplashScreen must resolve to Theme.App.SplashScreen.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.welvorix.pulsebharat:" + type.getSimpleName() + "/" + name,
            res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void packageAssetsLoad() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      if (field.getName().startsWith("node_modules_")) {
        try (InputStream font = res.openRawResource(field.getInt(null))) {
          // readInt takes the first four bytes as a big-endian int, so an empty or truncated file
          // throws rather than passing.
          int header = new DataInputStream(font).readInt();
          assertTrue(field.getName(), header == 0x00010000 || header == 0x4f54544f);
        }
      }
    }
    // Drawables are only checked for loading to a non-null object, not for their content.
    for (Field field : R.drawable.class.getFields()) {
      if (field.getName().startsWith("node_modules_")) {
        assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
      }
    }
  }
}
