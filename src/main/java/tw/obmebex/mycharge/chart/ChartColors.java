package tw.obmebex.mycharge.chart;

import com.github.mikephil.charting.l.a_2;

import java.util.Random;

public class ChartColors {

    /**
     * Builds a 22-colour palette from entries of the a_2 arrays and shuffles it in place. Each
     * pass makes one random pair swap per element, so two passes make 44 swaps. The seed is the
     * clock, so two calls in the same millisecond give the same order.
     */
    public static int[] shuffledPalette() {
        int []colors = {
                a_2.d[0],
                a_2.d[1],
                a_2.d[2],
                a_2.d[3],
                a_2.d[4],
                a_2.a[1],
                a_2.a[2],
                a_2.a[3],
                a_2.a[4],
                a_2.b[0],
                a_2.b[1],
                a_2.b[3],
                a_2.b[4],
                a_2.c[0],
                a_2.c[1],
                a_2.c[2],
                a_2.c[3],
                a_2.c[4],
                a_2.e[0],
                a_2.e[2],
                a_2.e[3],
                a_2.e[4]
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
     * Returns one of the a_2 arrays itself, not a copy, so a caller that writes to it changes it
     * for every later caller. nextInt(4) gives 0 to 3, and 3 falls to the default case.
     */
    public static int[] randomPalette() {
        int[] out;
        Random generator = new Random(System.currentTimeMillis());
        int ran = generator.nextInt(4);

        switch (ran) {
            case 0: {
                out = a_2.d;
            } break;

            case 1: {
                out = a_2.b;
            } break;

            case 2: {
                out = a_2.c;
            } break;

            default: {
                out = a_2.e;
            } break;
        }

        return out;
    }
    
}
