// Stands for the floating-thumbnail ad SDK's placement corners (the SDK can't be had).
package tc.com.tc;

public enum TcashThumbnailGravity {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
