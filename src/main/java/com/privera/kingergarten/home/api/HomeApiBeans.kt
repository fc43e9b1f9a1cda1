package com.privera.kingergarten.home.api

// The answers of HomeApi calls that nothing in this app reads yet: no field is read, so none is declared.

class AttentionBabyInfoBean

class BabyVaccinesBean

class RelationshipBean
