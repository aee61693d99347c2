/*
 * Lists the consecutive integers from minValue to maxValue inclusive as wheel items. Item i is
 * minValue+i, shown through an optional String.format pattern or as a plain number.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

public class WheelTextAdapter implements WheelAdapter
{

    private int minValue;
    private int maxValue;
    private String format;

    public WheelTextAdapter()
    {
        // The default range is 0 to 9, ten items.
        this(0, 9);
    }

    public WheelTextAdapter(int minValue, int maxValue)
    {
        this(minValue, maxValue, null);
    }

    public WheelTextAdapter(int minValue, int maxValue, String format)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItemText(int index)
    {
        // Out-of-range indices give null; for 1 to 12, index 11 gives "12" and index 12 gives
        // null.
        if(index >= 0 && index < getItemCount())
        {
            int value = minValue + index;
            return format == null ? Integer.toString(value) : String.format(format, new Object[] {
                Integer.valueOf(value)
            });
        } else
        {
            return null;
        }
    }

    @Override
    public int getItemCount()
    {
        // The range is inclusive, so 1 to 12 gives 12 items.
        return (maxValue - minValue) + 1;
    }

    @Override
    public int getMaxTextLength()
    {
        // Digits of the larger magnitude, plus one for a minus sign; -5 to 12 gives 2 + 1 = 3.
        // Padding from the format is not counted.
        int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        if(minValue < 0)
            length++;
        return length;
    }
}
