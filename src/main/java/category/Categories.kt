package category

// Food categories of BirthRecipeApi that nothing in this app reads yet: no field is read, so none is declared.

class EncyclopediaType

class IngredientsType
