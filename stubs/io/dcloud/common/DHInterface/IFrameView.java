// Stand-in for the host runtime's frame view, which belongs to an app.
package io.dcloud.common.DHInterface;

public interface IFrameView {
    IApp obtainApp();
}
