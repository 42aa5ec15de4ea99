/*
 * Splits a task name into literal text and the `{...}` tokens inside it, lets callers rename those
 * tokens, and rebuilds the name. The constructor fills two parallel lists, pairing the text before
 * each brace pair with the text inside it. `replaceStringInBrackets` edits only the inside list.
 * `toString` walks both lists by the same index, so they must always keep equal length and order.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bps.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

public class TaskNameTokenizer {
	/**
	 * Reluctant groups end each match at the first closing brace, and DOTALL lets tokens span
	 * newlines. For "a{x}b{y}c", the matches are ("a","x") then ("b","y"), and the trailing "c" is
	 * added by the constructor.
	 */
	private static Pattern pattern = Pattern.compile("(.*?)\\{(.*?)\\}", Pattern.DOTALL);
	private List<String> strOutsideBrackets = new ArrayList<String>();
	private List<String> strWithInBrackets = new ArrayList<String>();
	
	public TaskNameTokenizer(String str) {
		Matcher m = pattern.matcher(str);
		int lastIdx = -1; // offset into the target string for a matched pattern
		while (m.find()) {
			strOutsideBrackets.add(m.group(1));
			strWithInBrackets.add(m.group(2));
			lastIdx = m.end(); // get the end index of the last retrieved parenthesized token
		}
		// if lastIdx == -1, no match was found, or parenthesized token not found. add orig string to strOutsideBrackets
		if (lastIdx == -1) {
			// The whole input becomes one literal paired with an empty token, so both lists stay
			// aligned even for "".
			strOutsideBrackets.add(str);
			strWithInBrackets.add("");
			return;
		}
		// if lastIdx < str.lenth (end index of final parenthesized token < tst.length), there's non-parenthesized text at string end, 
		if (lastIdx < str.length()) {
			strOutsideBrackets.add(str.substring(lastIdx));
			// The empty token keeps the trailing literal paired, for example "}specialtext"
			// leaving "specialtext" with "".
			strWithInBrackets.add("");
		}
	}
	
	/**
	 * Search for oldStr in between parenthesis and replace it with newStr;
	 * 
	 * @param oldStr
	 * @param newStr
	 */
	public void replaceStringInBrackets(String oldStr, String newStr) {
		// Without this guard, an unchanged replacement would keep finding oldStr and recurse
		// forever.
		if (oldStr.equals(newStr)) {
			return;
		}
		boolean replaced = false;
		if (strWithInBrackets.contains(oldStr)) {
			String[] strBrac = strWithInBrackets.toArray(new String[0]);
			for (int i = 0; i < strBrac.length; i++) {
				if (strBrac[i].equals(oldStr)) {
					// Removing and re-adding at index i keeps the token beside its literal in
					// strOutsideBrackets.
					strWithInBrackets.remove(i);
					strWithInBrackets.add(i, newStr);
					replaced = true;
					break;
				}
			}
		}
		// Each call replaces only the first match, so recursion handles duplicates one per level.
		// For "{a}x{a}", the first call fixes index 0, the second fixes index 1, and the third
		// finds none and stops.
		if (replaced) {
			// Find out if need to clean up the old string in case there are duplicate ones.
			replaceStringInBrackets(oldStr, newStr);
		}
	}
	
	/**
	 * Returns tokens in their order of appearance, duplicates included, skipping entries that
	 * StringUtils.isEmpty flags such as the placeholders added by the constructor.
	 */
	public List<String> getAllTokensInParathesis() {
		List<String> tag = new ArrayList<String>();
		for (String str : strWithInBrackets) {
			if (!StringUtils.isEmpty(str)) {
				tag.add(str);
			}
		}
		return tag;
	}
	
	/**
	 * The HashSet drops repeats and does not keep the order of appearance.
	 */
	public Set<String> getAllUniqueTokensInParathesis() {
		Set<String> uniqueTags = new HashSet<String>();
		List<String> tags = getAllTokensInParathesis();
		for (String str : tags) {
			if (!uniqueTags.contains(str)) {
				uniqueTags.add(str);
			}
		}
		return uniqueTags;
	}
	
	/**
	 * Runs self-checks with JUnit asserts. For example, the last input has five brace pairs, two
	 * of them the same token, so the count is 5 after renaming.
	 */
	public static void main(String[] args) {
		TaskNameTokenizer tokenizer = new TaskNameTokenizer("nospecialtext");
		Assert.assertEquals("size", 0, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "nospecialtext", tokenizer.toString());
		tokenizer = new TaskNameTokenizer("specialtext{dmi_package.r_object_id}");
		tokenizer.replaceStringInBrackets("dmi_package.r_object_id", "qqq");
		Assert.assertEquals("size", 1, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "specialtext{qqq}", tokenizer.toString());
		tokenizer = new TaskNameTokenizer("{dmi_package.r_object_id}");
		tokenizer.replaceStringInBrackets("dmi_package.r_object_id", "qqq");
		Assert.assertEquals("size", 1, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "{qqq}", tokenizer.toString());
		tokenizer = new TaskNameTokenizer("{dmi_package.r_object_id}specialtext");
		tokenizer.replaceStringInBrackets("dmi_package.r_object_id", "qqq");
		Assert.assertEquals("size", 1, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "{qqq}specialtext", tokenizer.toString());
		tokenizer = new TaskNameTokenizer("{dmi_package.r_object_id}");
		tokenizer.replaceStringInBrackets("dmi_package.r_object_id", "qqq");
		Assert.assertEquals("size", 1, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "{qqq}", tokenizer.toString());
		tokenizer = new TaskNameTokenizer("");
		Assert.assertEquals("size", 0, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "", tokenizer.toString());
		tokenizer = new TaskNameTokenizer("jhgasjd gds jfhg jhgdsjh g{dm_workflow.r_act_errorno} vmnvmvnbm {dmi_package.i_package_order} vbmvnmvbn {dmi_package.i_package_order} ccfgjh {Var0} vbmnvbmn cvn {BAM.Department}.");
		tokenizer.replaceStringInBrackets("dm_workflow.r_act_errorno", "aaa");
		tokenizer.replaceStringInBrackets("dmi_package.i_package_order", "bbb");
		tokenizer.replaceStringInBrackets("Var0", "ccc");
		tokenizer.replaceStringInBrackets("BAM.Department", "ddd");
		Assert.assertEquals("size", 5, tokenizer.getAllTokensInParathesis().size());
		Assert.assertEquals("value", "jhgasjd gds jfhg jhgdsjh g{aaa} vmnvmvnbm {bbb} vbmvnmvbn {bbb} ccfgjh {ccc} vbmnvbmn cvn {ddd}.", tokenizer.toString());
	}

	/**
	 * Rebuilds the name by appending each literal and then its token in braces, skipping the
	 * braces when StringUtils.isEmpty flags the token.
	 */
	public String toString() {
		StringBuilder strBuf = new StringBuilder();
		for (int i = 0; i < strOutsideBrackets.size(); i++) {
			strBuf.append(strOutsideBrackets.get(i));
			if (!StringUtils.isEmpty(strWithInBrackets.get(i))) {
				strBuf.append("{").append(strWithInBrackets.get(i)).append("}");
			}
		}
		return strBuf.toString();
	}
}
