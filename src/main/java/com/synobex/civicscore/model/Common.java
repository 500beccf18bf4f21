/*
 * Linear search that returns true at the first element equal to the target, and false for an empty
 * array.
 */
package com.synobex.civicscore.model;

public class Common {
    public static boolean ArrayContainsInt(int[] arr, int targetValue) {
        for (int i = 0; i < arr.length; i++) {
            if(arr[i] == targetValue)
                return true;
        }
        return false;
    }
}
