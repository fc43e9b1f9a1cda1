package com.privera.kingergarten.common.bean

/** A baby's record, as HomeApi returns it; nothing in this app reads its fields yet. */
class BabyInfoBean
