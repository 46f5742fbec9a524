/*
 * Data types of the IR catalogue. BrandEntity and BrandInfo hold brands as SelectBrandActivity's
 * request parses them, while BrandIndex and AcStatus are ORMLite tables. Being Serializable lets
 * BrandEntity and BrandIndex travel as intent extras.
 */
package com.dalmeria.life.ir

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

class BrandEntity : Serializable {
    var id = 0
    var name: String? = null
    var nameEn: String? = null
    var categoryId = 0
    var categoryName: String? = null
    var icon = 0
}

class BrandInfo {
    var entity: List<BrandEntity> = listOf()
}

/** A code set of a brand; a saved remote once stored. */
@DatabaseTable(tableName = "brand_index")
class BrandIndex : Serializable {
    /**
     * The id is the key as given, not generated, so createOrUpdate replaces an index that was
     * saved before.
     */
    @DatabaseField(id = true)
    var id = 0
    @DatabaseField
    var categoryId = 0
    @DatabaseField
    var brandName: String? = null
    @DatabaseField
    var nameEn: String? = null
    @DatabaseField
    var categoryName: String? = null
    @DatabaseField
    var icon = 0
    @DatabaseField
    var primaryId = 0L
}

class BrandIndexInfo {
    var entity: List<BrandIndex> = listOf()
}

@DatabaseTable(tableName = "ac_status")
class AcStatus {
    @DatabaseField(generatedId = true)
    var id = 0
    @DatabaseField
    var remoteId = 0L
    @DatabaseField
    var power = 0
    @DatabaseField
    var mode = 0
    @DatabaseField
    var temperature = 26
    @DatabaseField
    var windSpeed = 0

    /**
     * decode gets power, mode, temperature and windSpeed in this order; init gives 0, 0, 26, 0.
     */
    fun toArray() = intArrayOf(power, mode, temperature, windSpeed)

    companion object {
        @JvmStatic
        fun init() = AcStatus()
    }
}
