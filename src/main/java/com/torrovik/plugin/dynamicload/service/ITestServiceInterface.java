/*
 * Service contract with one method, sum, which takes two ints and returns an int.
 */
package com.torrovik.plugin.dynamicload.service;

public interface ITestServiceInterface {

	int sum(int i, int j);
}
