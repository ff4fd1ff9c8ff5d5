// Stand-in for the ACRCloud SDK's recognition listener (obfuscated c: s the volume, t the result).
package com.acrcloud.rec;

public interface c {
    void s(double volume);

    void t(b result);
}
