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

// Answers of CampusApi whose screens are not joined yet: no field is read, so none is declared.

class CampusFoodBean

class CampusRecipeBean
