package com.lorrotia.android.instant_translator_common;

public class LongestCommonSubsequence {
    /* Returns length of LCS for X[0..m-1], Y[0..n-1] */
    public static int getLength(String X, String Y)
    {
        // Row 0 and column 0 stay zero as the empty-prefix base case, which is why the table is
        // one larger in each dimension.
        int[][] L = new int[X.length() + 1][Y.length() + 1];

        /* Following steps build L[m+1][n+1] in bottom up fashion. Note
           that L[i][j] contains length of LCS of X[0..i-1] and Y[0..j-1] */
        for (int i=1; i<=X.length(); i++)
        {
            for (int j=1; j<=Y.length(); j++)
            {
                if (X.charAt(i-1) == Y.charAt(j-1))
                    L[i][j] = L[i-1][j-1] + 1;
                else
                    L[i][j] = Math.max(L[i-1][j], L[i][j-1]);
            }
        }

        /* L[m][n] contains length of LCS for X[0..m-1] and Y[0..n-1] */
        return L[X.length()][Y.length()];
    }

    /* match of Y in X [0..100] */
    public static int getPercentMatch (String X, String Y)
    {
        if (X.equals(Y))
        {
            return 100;
        }
        else if (X.length() == 0 && Y.length() == 0)
        {
            return 100;
        }
        else if (X.length() == 0 || Y.length() == 0)
        {
            return 0;
        }

        int l = getLength(X, Y);

        // Scales by length difference relative to X, down to 0 for a Y longer than twice X.
        // Example: X length 10, Y length 8 gives 100 - 20 = 80.
        int match_len = Math.max(0, 100 - (Math.abs(X.length() - Y.length()) * 100 /  X.length()));
        // Continuing the example with an LCS of 6: 80 * 6 / 10 = 48.
        return match_len * l / X.length();
    }
}
