package app.wallet

import androidx.room.Room
import com.b.w.mobile.ui.core.wallet.WithdrawItemDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WithdrawDaoTest {

    @Test
    fun tiersAreStoredReadByFlagAndRemovedAfterTheHolderStopsAtTheHiddenName() {
        assertThrows(IllegalArgumentException::class.java) { WithdrawDatabaseHolder.getDao() }

        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WithdrawItemDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.daoWithdraw()
        runBlocking {
            dao.insertItem(WithdrawItem(0, 30, 30, "novice", 1, 5, true, false, false, false))
            dao.insertItem(WithdrawItem(0, 5000, 5000, null, 2, 500, false, true, false, false))
            val tiers = dao.getAllItems().first()
            assertEquals(listOf(30, 5000), tiers.map { it.cash })
            assertEquals(listOf(30), dao.getItemsByFlag("novice").map { it.cash })
            dao.deleteItem(tiers[0])
            assertEquals(listOf(5000), dao.getAllItems().first().map { it.cash })
        }
        db.close()
    }
}
