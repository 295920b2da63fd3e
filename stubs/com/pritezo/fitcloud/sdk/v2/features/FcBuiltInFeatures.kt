// Replacement of the watch SDK's built-in feature settings (called members only): what the connector
// sets on the case at each connect.
package com.pritezo.fitcloud.sdk.v2.features

class FcBuiltInFeatures(val displayUnitHeightFeet: Boolean)
