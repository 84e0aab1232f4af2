// Parameter type of StringPairTable's package-level constructor.
class ConstructorMarker {}
