/*
 * Acts as the target of the controller's ObjectAnimator "height" property. setHeight writes the
 * row's actual height, truncated to int, and copies the value into the controller's dragOffset, so
 * dragOffset follows every height written, whether by a drag or by the animator. setTargetView
 * must be called before any height method.
 */
package com.mm.mmlocker;

import com.mm.mmlocker.statusbar.ExpandableView;

/**
 *  动画高度跟踪
 */
public class BlindsHeightController {
  ExpandableView targetView;
  final PullBlindsController owner;
  public BlindsHeightController(PullBlindsController pullBlindsController) {
    this.owner = pullBlindsController;
  }
  public void setTargetView(ExpandableView targetView) {
    this.targetView = targetView;
  }
  public void setHeight(float height) {
    this.targetView.setActualHeight((int) height);
    owner.dragOffset = height;
  }
  public float getHeight() {
    return this.targetView.getActualHeight();
  }
  public int clampToMaxHeight(int maxHeight) {
    return Math.min(maxHeight, this.targetView.getMaxHeight());
  }
}
