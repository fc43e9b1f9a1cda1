package com.privera.kingergarten.campus.bean

// Answers of CampusApi whose screens are not joined yet: no field is read, so none is declared.

class CampusBabyBean

class CampusFoodBean

class CampusRecipeBean
