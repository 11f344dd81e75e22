package tw.obmebex.mycharge.chart;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.Random;

public class ChartColors {

    /**
     * Builds a 22-colour palette from entries of the ColorTemplate arrays and shuffles it in place. Each
     * pass makes one random pair swap per element, so two passes make 44 swaps. The seed is the
     * clock, so two calls in the same millisecond give the same order.
     */
    public static int[] shuffledPalette() {
        int []colors = {
                ColorTemplate.COLORFUL_COLORS[0],
                ColorTemplate.COLORFUL_COLORS[1],
                ColorTemplate.COLORFUL_COLORS[2],
                ColorTemplate.COLORFUL_COLORS[3],
                ColorTemplate.COLORFUL_COLORS[4],
                ColorTemplate.LIBERTY_COLORS[1],
                ColorTemplate.LIBERTY_COLORS[2],
                ColorTemplate.LIBERTY_COLORS[3],
                ColorTemplate.LIBERTY_COLORS[4],
                ColorTemplate.JOYFUL_COLORS[0],
                ColorTemplate.JOYFUL_COLORS[1],
                ColorTemplate.JOYFUL_COLORS[3],
                ColorTemplate.JOYFUL_COLORS[4],
                ColorTemplate.PASTEL_COLORS[0],
                ColorTemplate.PASTEL_COLORS[1],
                ColorTemplate.PASTEL_COLORS[2],
                ColorTemplate.PASTEL_COLORS[3],
                ColorTemplate.PASTEL_COLORS[4],
                ColorTemplate.VORDIPLOM_COLORS[0],
                ColorTemplate.VORDIPLOM_COLORS[2],
                ColorTemplate.VORDIPLOM_COLORS[3],
                ColorTemplate.VORDIPLOM_COLORS[4]
        };

        Random generator = new Random(System.currentTimeMillis());

        for(int c : colors) {
            int x = generator.nextInt(colors.length);
            int y = generator.nextInt(colors.length);

            int tmp = colors[x];
            colors[x] = colors[y];
            colors[y] = tmp;
        }

        for(int c : colors) {
            int x = generator.nextInt(colors.length);
            int y = generator.nextInt(colors.length);

            int tmp = colors[x];
            colors[x] = colors[y];
            colors[y] = tmp;
        }

        return colors;

    }

    /**
     * Returns one of the ColorTemplate arrays itself, not a copy, so a caller that writes to it changes it
     * for every later caller. nextInt(4) gives 0 to 3, and 3 falls to the default case.
     */
    public static int[] randomPalette() {
        int[] out;
        Random generator = new Random(System.currentTimeMillis());
        int ran = generator.nextInt(4);

        switch (ran) {
            case 0: {
                out = ColorTemplate.COLORFUL_COLORS;
            } break;

            case 1: {
                out = ColorTemplate.JOYFUL_COLORS;
            } break;

            case 2: {
                out = ColorTemplate.PASTEL_COLORS;
            } break;

            default: {
                out = ColorTemplate.VORDIPLOM_COLORS;
            } break;
        }

        return out;
    }
    
}
