/*
 * Owns the SQLite database life.db through ORMLite. One helper is made lazily on the application
 * context and handed out by the synchronized getHelp, which the DAOs use. onCreate makes the four
 * tables on first open, and at version 1 onUpgrade does nothing. Brand holds only a generated id;
 * CacheFileInfo maps a BrandIndex id to the path of its downloaded code file.
 */
package com.dalmeria.life.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.dalmeria.life.ir.AcStatus
import com.dalmeria.life.ir.BrandIndex
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils

class DatabaseHelp private constructor(context: Context) :
    OrmLiteSqliteOpenHelper(context, "life.db", null, 1) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        for (table in listOf(Brand::class.java, BrandIndex::class.java, AcStatus::class.java, CacheFileInfo::class.java)) {
            TableUtils.createTable(connectionSource, table)
        }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private var help: DatabaseHelp? = null

        /**
         * Only the first call needs a context; later calls may pass null.
         */
        @JvmStatic
        @Synchronized
        fun getHelp(context: Context?): DatabaseHelp =
            help ?: DatabaseHelp(context!!.applicationContext).also { help = it }
    }
}

@DatabaseTable(tableName = "brand")
class Brand {
    @DatabaseField(generatedId = true)
    var id = 0
}

@DatabaseTable(tableName = "cache_file_info")
class CacheFileInfo {
    @DatabaseField(generatedId = true)
    var id = 0
    @DatabaseField
    var indexId = 0
    @DatabaseField
    var path: String? = null
}
