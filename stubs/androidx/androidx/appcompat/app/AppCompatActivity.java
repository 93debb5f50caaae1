// Stand-in for androidx.appcompat's AppCompatActivity, which the registries here do not serve:
// the app uses nothing of it beyond the platform Activity it extends.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Empty here, unlike androidx's class, which extends FragmentActivity and adds a compat delegate.
 */
public class AppCompatActivity extends Activity {
}
