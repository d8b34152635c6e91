// Part of the stand-in for the app's backend (stubs/backend): starts the app as its users do here, the stand-in with
// the example data, then the manifest's launcher activity under Robolectric; prints the screen reached after the splash.
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package backend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavo.nezam.hamiat.AppApplication;
import com.rensavo.nezam.hamiat.R;
import com.rensavo.nezam.hamiat.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(BackendStandIn.resource("example-data.json"));
        try {
            AppApplication.baseUrl = backend.baseUrl();
            HttpsURLConnection.setDefaultSSLSocketFactory(backend.socketFactory());
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ImageView banner = screen.findViewById(R.id.imageView2);
            // Volley and Picasso answer on their own threads and deliver through the main looper
            for (int i = 0; i < 30 && banner != null && banner.getDrawable() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            }
            System.out.println("Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
            System.out.println("Banner (imageView2) has a drawable: " + (banner != null && banner.getDrawable() != null)
                    + ", banner.png requested from the stand-in: " + backend.requests().contains("banner.png"));
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
