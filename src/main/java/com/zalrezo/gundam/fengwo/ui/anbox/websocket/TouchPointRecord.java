/*
 * Holds one pointer's x and y for the request beans' pointerarr1 and pointerarr2 lists; the
 * no-argument constructor leaves both at zero.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

public class TouchPointRecord
{

    public TouchPointRecord()
    {
    }

    public TouchPointRecord(float pointerX, float pointerY)
    {
        this.pointerX = pointerX;
        this.pointerY = pointerY;
    }

    public float pointerX;
    public float pointerY;
}
