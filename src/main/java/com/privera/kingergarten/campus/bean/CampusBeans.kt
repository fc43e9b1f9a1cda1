package com.privera.kingergarten.campus.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A star baby. On the detail page one baby becomes rows by [itemType]: 0 the baby, 1 its video,
 * 2 its description.
 */
class CampusBabyBean : MultiItemEntity, Serializable {
    var id: Int = 0
    var name: String = ""
    var headUrl: String = ""
    var classAndGradeName: String = ""
    var description: String = ""
    var video: String = ""
    var videoName: String = ""
    var picture: String = ""
    var sex: String = ""
    override var itemType: Int = 0
}

/** A dish of a week-recipe category. */
class CampusFoodBean(val id: Int = 0, val name: String = "", val pictureUrl: String = "", val description: String = "")

/** A week-recipe category. */
class CampusRecipeBean(val id: Int = 0, val name: String = "", val pictureUrl: String = "")
