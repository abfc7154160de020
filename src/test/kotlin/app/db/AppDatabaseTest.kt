/*
 * Exercises the contact and purchased-number DAOs on a database built by the app's own factory
 * under Robolectric, opened before each test and closed after it. runBlocking lets suspend DAO
 * calls and Flow.first be awaited directly.
 */
package app.db

import app.modules.DatabaseFactory
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = DatabaseFactory.provideDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = db.close()

    @Test
    fun contactsAreFoundByPhoneAndSearchAndUpdated() = runBlocking {
        val dao = db.contactDao()
        dao.insertAll(
            listOf(
                Contact("Ann", listOf(PhoneNumber("+15550101", "mobile"))),
                Contact("Bob", listOf(PhoneNumber("+15550202", "work"), PhoneNumber("+15550303")))
            )
        )
        // findByPhone takes a LIKE pattern, so the caller adds the % wildcards; matching Bob's
        // second number shows that numbers after the first are found.
        val bob = dao.findByPhone("%15550303%")!!
        assertEquals("Bob", bob.name)
        assertEquals(listOf(PhoneNumber("+15550202", "work"), PhoneNumber("+15550303")), bob.phoneNumbers)
        assertNull(dao.findByPhone("%999%"))
        assertEquals(listOf("Ann"), dao.searchContacts("%An%").first().map { it.name })

        dao.updateContact(bob.id, "Robert", listOf(PhoneNumber("+15550404")), null, "content://photo")
        val robert = dao.observeById(bob.id).first()!!
        assertEquals("Robert", robert.name)
        assertEquals("content://photo", robert.avatarUriFromContacts)
        assertNull(robert.newAvatarBase64)
        // The lookup uses the new number, showing that updateContact rewrote the stored numbers as
        // well.
        assertEquals("Robert", dao.observeByPhone("%15550404%").first()?.name)

        // deleteById takes the id as a string, hence the conversion.
        dao.deleteById(bob.id.toString())
        assertEquals(listOf("Ann"), dao.getAll().map { it.name })
    }

    @Test
    fun observedContactsEmitAgainAfterAChange() = runBlocking {
        val dao = db.contactDao()
        // Completed on the first emission, so the insert runs only once the flow is collecting. An
        // earlier insert could yield a single emission of size 1, and take(2) would then wait
        // until the timeout.
        val firstSeen = CompletableDeferred<Unit>()
        val sizes = async(Dispatchers.IO) {
            dao.observeAll().onEach { firstSeen.complete(Unit) }.take(2).toList().map { it.size }
        }
        firstSeen.await()
        dao.insert(Contact("Cy", listOf(PhoneNumber("1"))))
        // Expects 0 for the empty table, then 1 after the insert; the timeout turns a missing
        // second emission into a failure instead of a hang.
        assertEquals(listOf(0, 1), withTimeout(10_000) { sizes.await() })
    }

    @Test
    fun purchasedNumbersInsertSelectRenameAndClear() = runBlocking {
        val dao = db.purchasedNumberDao()
        dao.insertAll(
            listOf(
                PurchasedNumber("1", "US", "mobile", "+12025550100", "Work", false),
                PurchasedNumber("2", "GB", "local", "+442071230000", null, true)
            )
        )
        // Only the second row was inserted with the selected flag true, so observeSelected must
        // report id 2.
        assertEquals("2", dao.observeSelected().first()?.id)
        dao.updateName("2", "London")
        assertEquals("London", dao.observeAll().first().first { it.id == "2" }.name)
        dao.deleteAll()
        assertEquals(emptyList<PurchasedNumber>(), dao.observeAll().first())
        // After deleteAll no row is selected, so the first emission is null.
        assertNull(dao.observeSelected().first())
    }
}
