// Stand-in for BubbleShowCase's BubbleShowCaseListener (BubbleShowCase is not served here), written
// for this project's calls.
package com.elconfidencial.bubbleshowcase;

public interface BubbleShowCaseListener {

    void onTargetClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);
}
