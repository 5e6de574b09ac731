/*
 * Builds the wallet's Room database once and hands out its single WithdrawDao, with both created
 * lazily on first access. When the database is first created, its callback fills the table with
 * default withdraw tiers in a coroutine on the process lifecycle scope.
 */
package app.wallet

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import DrariZo.AppConfigManager
import DrariZo.LifecycleScopes
import app.info.AppContextHolder
import app.text.StringDecoder
import com.b.w.mobile.ui.core.wallet.WithdrawItemDatabase
import kotlinx.coroutines.launch

object WithdrawDatabaseHolder {

    /**
     * The callback is declared below but is read only when this lazy runs, after the object is
     * initialised; an eager initialiser here would see it unset.
     */
    private val databaseLazy = lazy {
        val context = AppContextHolder.appContext
        val builder = Room.databaseBuilder(
            context,
            WithdrawItemDatabase::class.java,
            StringDecoder.decode("", "")
        )
        val builderWithCallback = builder.addCallback(callback)
        val database = builderWithCallback.build()
        database
    }

    private val daoLazy = lazy { database.daoWithdraw() }

    val database get() = databaseLazy.value

    fun getDao(): WithdrawDao = daoLazy.value

    @get:JvmName("daoValue") val dao: WithdrawDao get() = getDao()

    fun withdrawDao(): WithdrawDao = getDao()

    private val callback = object : RoomDatabase.Callback() {

        // Seeds the table with the default withdraw amounts when the database is first created.
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            val owner = ProcessLifecycleOwner.get()
            val scope = LifecycleScopes.lifecycleScope("", "", owner, owner)
            scope.launch {
                val amounts = AppConfigManager.getSettingsOrDefault().amounts
                // A null or empty list of configured amounts falls back to 5000 and 10000.
                val filteredAmounts = amounts?.takeIf {
                    it.isNotEmpty()
                } ?: listOf(5000, 10000)
                // For cash 5000 this makes an item with id 0, which Room replaces with a generated
                // id, plus weight 2, no flag and needViewCount 500.
                val array = filteredAmounts.map { cash ->
                    val needViewCount = cash / 10
                    val novice = false

                    WithdrawItem(
                        0, cash, cash, null,
                        2, needViewCount,
                        false, true, false, novice
                    )
                }
                array.forEach { item ->
                    getDao().insertItem(item)
                }
            }
        }

    }

}
