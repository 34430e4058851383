// Stand-in for the KSY streamer SDK's camera hint view type (the overlay that shows touch focus and
// zoom), as accepted by CameraTouchHelper.setCameraHintView. With no camera here the helper never
// focuses or zooms, so it asks nothing of the view.
package com.ksyun.media.streamer.capture.camera;

public interface ICameraHintView {
}
