/*
 * Holds the resource ids, four colors and ratio value for one aspect ratio entry. equals, hashCode
 * and toString all cover the nine fields, so two items built from the same values compare equal
 * and print alike. The ten-argument constructor can substitute a default icon id from a bit mask.
 */
package app.aspectratio.item;

// holds the resources and colors of an aspect ratio item
public final class AspectRatioItem {
    public final int aspectRatioSelectedWidthRes;
    public final int aspectRatioUnselectedHeightRes;
    public final int socialMediaImageRes;
    public final int aspectRatioNameRes;
    /**
     * The four colors are not final, yet equals and hashCode read them, so changing one while the
     * item sits in a hash-based collection leaves it filed under its old hash.
     */
    public int activeColor;
    public int passiveColor;
    public int socialActiveColor;
    public int socialPassiveColor;
    public final AspectRatio aspectRatio;

    public AspectRatioItem(int aspectRatioSelectedWidthRes, int aspectRatioUnselectedHeightRes, int socialMediaImageRes,
                           int aspectRatioNameRes, int activeColor, int passiveColor, int socialActiveColor,
                           int socialPassiveColor, AspectRatio aspectRatio) {
        this.aspectRatioSelectedWidthRes = aspectRatioSelectedWidthRes;
        this.aspectRatioUnselectedHeightRes = aspectRatioUnselectedHeightRes;
        this.socialMediaImageRes = socialMediaImageRes;
        this.aspectRatioNameRes = aspectRatioNameRes;
        this.activeColor = activeColor;
        this.passiveColor = passiveColor;
        this.socialActiveColor = socialActiveColor;
        this.socialPassiveColor = socialPassiveColor;
        this.aspectRatio = aspectRatio;
    }

    // bit 2 of defaultsMask replaces socialMediaImageRes with its default of 0
    public AspectRatioItem(int aspectRatioSelectedWidthRes, int aspectRatioUnselectedHeightRes, int socialMediaImageRes,
                           int aspectRatioNameRes, int activeColor, int passiveColor, int socialActiveColor,
                           int socialPassiveColor, AspectRatio aspectRatio, int defaultsMask) {
        // Only the bit with value 4 is tested: a mask of 4 or 5 gives socialMediaImageRes 0, while
        // 0, 1 or 2 keeps the passed id.
        this(aspectRatioSelectedWidthRes, aspectRatioUnselectedHeightRes, (defaultsMask & 4) != 0 ? 0 : socialMediaImageRes,
                aspectRatioNameRes, activeColor, passiveColor, socialActiveColor, socialPassiveColor, aspectRatio);
    }

    @Override
    public boolean equals(Object o) {
        // Identical references are equal at once; otherwise o must be an AspectRatioItem (null
        // fails instanceof) with every field matching, and aspectRatio is compared null-safely.
        if (this != o) {
            if (o instanceof AspectRatioItem) {
                AspectRatioItem other = (AspectRatioItem) o;
                if (aspectRatioSelectedWidthRes == other.aspectRatioSelectedWidthRes
                        && aspectRatioUnselectedHeightRes == other.aspectRatioUnselectedHeightRes
                        && socialMediaImageRes == other.socialMediaImageRes
                        && aspectRatioNameRes == other.aspectRatioNameRes
                        && activeColor == other.activeColor
                        && passiveColor == other.passiveColor
                        && socialActiveColor == other.socialActiveColor
                        && socialPassiveColor == other.socialPassiveColor
                        && (aspectRatio == null ? other.aspectRatio == null : aspectRatio.equals(other.aspectRatio))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight ints with multiplier 31, then adds the ratio's hash, or 0 when it is
        // null; for example, socialActiveColor 1 with every other field 0 gives (1 * 31 + 0) * 31
        // = 961. Int arithmetic wraps on overflow.
        int result = (((((((aspectRatioSelectedWidthRes * 31 + aspectRatioUnselectedHeightRes) * 31 + socialMediaImageRes) * 31
                + aspectRatioNameRes) * 31 + activeColor) * 31 + passiveColor) * 31 + socialActiveColor) * 31
                + socialPassiveColor) * 31;
        AspectRatio ratio = this.aspectRatio;
        return result + (ratio != null ? ratio.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, ending with the ratio's own toString, or "null" when
        // it is null.
        return new StringBuilder("AspectRatioItem(aspectRatioSelectedWidthRes=").append(aspectRatioSelectedWidthRes)
                .append(", aspectRatioUnselectedHeightRes=").append(aspectRatioUnselectedHeightRes)
                .append(", socialMediaImageRes=").append(socialMediaImageRes)
                .append(", aspectRatioNameRes=").append(aspectRatioNameRes).append(", activeColor=").append(activeColor)
                .append(", passiveColor=").append(passiveColor).append(", socialActiveColor=").append(socialActiveColor)
                .append(", socialPassiveColor=").append(socialPassiveColor).append(", aspectRatio=").append(aspectRatio)
                .append(")").toString();
    }
}
