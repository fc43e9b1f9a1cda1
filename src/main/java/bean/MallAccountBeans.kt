package bean

// The answers of MallApi, which nothing in this app calls: no field is read, so none is declared.

class IntegralRecordBean

class MallVipBean

class ReceiveAddressBean
