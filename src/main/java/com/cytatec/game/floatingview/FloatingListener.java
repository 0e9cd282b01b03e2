/*
 * Callbacks for a body tap, a close-mark tap and each drag move.
 */
package com.cytatec.game.floatingview;

public interface FloatingListener {
    void onClick(FloatingMagnetView magnetView);

    void onClose(FloatingMagnetView magnetView);

    void onMove(FloatingMagnetView magnetView);
}
