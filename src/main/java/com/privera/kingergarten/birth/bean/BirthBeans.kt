package com.privera.kingergarten.birth.bean

// The answers of BirthRecipeApi calls that nothing in this app reads yet: no field is read, so none is declared.

class BirthCanEatBean

class BirthCanEatListBean

class BirthCollectBean

class BirthEatDetailBean

class BirthFoodRecordBean

class BirthRecipeListBean
