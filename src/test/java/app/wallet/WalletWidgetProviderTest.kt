package app.wallet

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.RemoteViews
import com.app.mobile.ui.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletWidgetProviderTest {

    @Test
    fun appStartStartsTheWalletAndItsWidgetIsDeclaredWithItsLayoutAndItsUpdateStopsAtTheHiddenMethodName() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(WalletManager.getStartedFlag().get())
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName)
        val receiver = app.packageManager.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA)
            .single { it.activityInfo.name == WalletWidgetProvider::class.java.name }.activityInfo
        assertEquals(R.xml.wallet_widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        assertEquals(R.layout.widget_wallet, WalletWidgetProvider.buildRemoteViews(1, app).layoutId)

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        assertThrows(RemoteViews.ActionException::class.java) {
            widgets.createWidget(WalletWidgetProvider::class.java, R.layout.widget_wallet)
        }
    }
}
