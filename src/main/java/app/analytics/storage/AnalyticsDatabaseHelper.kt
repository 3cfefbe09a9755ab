package app.analytics.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.youzan.mobile.growinganalytics.AnalyticsConfig
import com.youzan.mobile.growinganalytics.DB_VERSION
import com.youzan.mobile.growinganalytics.b
import com.youzan.mobile.growinganalytics.c
import com.youzan.mobile.growinganalytics.d
import com.youzan.mobile.growinganalytics.e
import com.youzan.mobile.growinganalytics.f
import com.youzan.mobile.growinganalytics.g
import com.youzan.mobile.growinganalytics.h
import java.io.File
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.DEFAULT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class AnalyticsDatabaseHelper(ctx: Context, dbName: String) : ManagedSQLiteOpenHelper(ctx, dbName, null, DB_VERSION) {

    private val config = AnalyticsConfig.getInstance(ctx)

    val databaseFile: File = ctx.getDatabasePath(dbName)

    fun hasEnoughSpace(): Boolean {
        /**
         * Check whether database file exists; a missing file
         * counts as having enough space.
         */
        if (!databaseFile.exists()) {
            // A database not yet created takes no space, so writing may proceed.
            return true
        }

        /**
         * Check whether data file has space left, using the configured
         * min database limit whenever the usable space is below it.
         */
        val databaseRealAvailability = databaseFile.usableSpace.coerceAtLeast(config.minDatabaseLimit)
        // Since usable space is raised to at least minDatabaseLimit, a file no larger than that
        // limit always counts as fitting, even on a full disk.
        return databaseRealAvailability >= databaseFile.length()
    }

    fun deleteDatabaseFile() {
        // The helper is closed first so no open connection still points at the file being removed.
        close()
        databaseFile.delete()
    }

    override fun onCreate(database: SQLiteDatabase?) {
        // Passing true adds IF NOT EXISTS, so running this against an existing table leaves it
        // unchanged.
        database?.createTable(AnalyticsTable.EVENTS.tableName, true,
                b to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                c to TEXT + NOT_NULL,
                d to INTEGER + NOT_NULL,
                e to INTEGER + NOT_NULL + DEFAULT("0"),
                f to INTEGER + NOT_NULL + DEFAULT("0"),
                g to INTEGER + NOT_NULL + DEFAULT("0"),
                h to INTEGER + DEFAULT("1"))
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // An upgrade drops the events table and keeps no stored rows; the table is then
        // recreated empty.
        database?.dropTable(AnalyticsTable.EVENTS.tableName, true)
        onCreate(database)
    }

}
