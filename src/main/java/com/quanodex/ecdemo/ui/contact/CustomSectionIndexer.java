package com.quanodex.ecdemo.ui.contact;

/**
 * Maps the sections of a sorted contact list (for example "#", "A" ... "Z") to list positions from the
 * number of contacts in each section. The list must hold the sections' contacts one after the other in
 * section order.
 */
public class CustomSectionIndexer {

    private final String[] mSections;
    /** Position of each section's first row. */
    private final int[] mPositions;
    private final int[] mCounts;
    private final int mCount;

    public CustomSectionIndexer(String[] sections, int[] counts) {
        if (sections == null || counts == null || sections.length != counts.length) {
            throw new IllegalArgumentException("sections and counts must have the same length");
        }
        mSections = sections;
        mCounts = counts;
        mPositions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    public String[] getSections() {
        return mSections;
    }

    /** The first row of the section, or -1 for an unknown or empty section. */
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length || mCounts[section] == 0) {
            return -1;
        }
        return mPositions[section];
    }

    /**
     * The section that starts at this row, or -1 when the row is not the first of its section (the
     * lists show the section letter only above a section's first row).
     */
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        for (int i = 0; i < mPositions.length; i++) {
            if (mCounts[i] > 0 && mPositions[i] == position) {
                return i;
            }
        }
        return -1;
    }

    /** The first row of the section after the one holding this row, or -1 when there is none. */
    public int getPositionForNextSection(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        for (int i = 0; i < mPositions.length; i++) {
            if (mCounts[i] > 0 && mPositions[i] > position) {
                return mPositions[i];
            }
        }
        return -1;
    }
}
