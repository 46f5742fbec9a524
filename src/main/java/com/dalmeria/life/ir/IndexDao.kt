/*
 * ORMLite accessors on the shared helper. IndexDao saves remotes with createOrUpdate, overwriting
 * any row with the same id, and lists them all. AcStatusDao adds a new row each time, and get
 * returns the first row for a remote id, or null.
 */
package com.dalmeria.life.ir

import android.content.Context
import com.dalmeria.life.model.DatabaseHelp
import com.j256.ormlite.dao.Dao

class IndexDao(context: Context) {
    private val dao: Dao<BrandIndex, Int> = DatabaseHelp.getHelp(context).getDao(BrandIndex::class.java)

    fun add(index: BrandIndex) {
        dao.createOrUpdate(index)
    }

    fun all(): List<BrandIndex> = dao.queryForAll()
}

class AcStatusDao(context: Context) {
    private val dao: Dao<AcStatus, Int> = DatabaseHelp.getHelp(context).getDao(AcStatus::class.java)

    fun add(status: AcStatus) {
        dao.create(status)
    }

    fun get(remoteId: Long): AcStatus? = dao.queryForEq("remoteId", remoteId).firstOrNull()
}
