/*
 * Opens the app's Room database in the file second_phone.db; every call builds a new AppDatabase
 * over that same file.
 */
package app.modules

import android.app.Application
import androidx.room.Room
import com.solvetor.secondphone.db.AppDatabase

object DatabaseFactory {
    @JvmStatic
    fun provideDatabase(application: Application): AppDatabase =
        Room.databaseBuilder(application, AppDatabase::class.java, "second_phone.db").build()
}
