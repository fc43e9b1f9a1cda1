package com.privera.kingergarten.home.bean

// The answers of HomeApi calls that nothing in this app reads yet: no field is read, so none is declared.

class BigLabelBean

class BodyAverageInfoBean

class BodyInfo

class BodyInfoBean

class CircleInfoBean

class CircleUpdateInfoBean

class CloudAlbumBean

class VaccinesAddBean
