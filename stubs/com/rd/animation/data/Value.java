// Stand-in for the romandanylyk PageIndicatorView library (com.romandanylyk:pageindicatorview), which is not served here.
// The peers use this type only as a parameter type.
package com.rd.animation.data;

public interface Value {
}
