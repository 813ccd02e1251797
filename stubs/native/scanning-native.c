/*
 * Stand-in for the SDK's own native libraries, scanning-native-lib and scanning-native-jni-lib,
 * which are not here. TalbevoSDK.init loads both by name; their functions are provided by the
 * Kotlin stand-ins io.talbevo.sdk.scanning.n.sp and io.talbevo.sdk.scanning.n.rbch.RBN, so the
 * libraries themselves export nothing. The build compiles this file once under each name.
 */
