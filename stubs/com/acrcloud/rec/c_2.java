// Stand-in for the ACRCloud SDK's recognition listener under its other short names (c_2: a(double)
// the volume, a(b_2) the result).
package com.acrcloud.rec;

public interface c_2 {
    void a(double volume);

    void a(b_2 result);
}
