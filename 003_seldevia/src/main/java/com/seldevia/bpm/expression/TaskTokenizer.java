/*
 * Splits text into the plain parts and the contents of each {...} pair, held as two parallel lists
 * filled by the constructor. Bracket contents can then be replaced by exact match, listed as
 * tokens, and joined back into text by toString.
 */
package com.seldevia.bpm.expression;

import com.seldevia.bps.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

public class TaskTokenizer {
	/**
	 * Both groups are non-greedy, so each match takes the text up to the next '{' and then the
	 * contents up to the next '}'; DOTALL lets either part span line breaks.
	 */
	private static Pattern taskNamePattern = Pattern.compile("(.*?)\\{(.*?)\\}", Pattern.DOTALL);
	private static Pattern pattern = taskNamePattern;
	/**
	 * Index i pairs a plain part with the bracket contents that follow it; an empty string marks a
	 * part with no brackets after it.
	 */
	private List<String> strOutsideBrackets = new ArrayList<String>();
	private List<String> strWithInBrackets = new ArrayList<String>();

	public TaskTokenizer(String text) {

		Matcher matcher = pattern.matcher(text);
		int end = -1;
		while (matcher.find()) {
			strOutsideBrackets.add(matcher.group(1));
			strWithInBrackets.add(matcher.group(2));
			end = matcher.end();
		}
		// For "a{x}b" the loop adds ("a","x") and sets end to 4, then "b" is added with an empty
		// bracket part; text without any match is kept whole.
		if (end == -1) {
			strOutsideBrackets.add(text);
			strWithInBrackets.add("");
		} else {
			if (end < text.length()) {
				strOutsideBrackets.add(text.substring(end));
				strWithInBrackets.add("");
			}
		}

	}

	public void replaceStringInBrackets(String replaceableStr, String newValue) {
		// Without this guard the recursion would never end, because the replaced entry would still
		// equal the searched string.
		if(replaceableStr.equals(newValue)){
			return;
		}
		boolean replaceMore = false;
		// Each call replaces only the first matching entry and then recurses, so the recursion
		// depth equals the number of occurrences.
		if (strWithInBrackets.contains(replaceableStr)) {
			String[] copyList = strWithInBrackets.toArray(new String[0]);
			for (int i = 0; i < copyList.length; i++) {
				if (copyList[i].equals(replaceableStr)) {
					strWithInBrackets.remove(i);
					strWithInBrackets.add(i, newValue);
					replaceMore = true;
					break;
				}
			}

		}
		if (replaceMore) {
			replaceStringInBrackets(replaceableStr, newValue);
		}
	}
	public List<String> getAllTokens() {
		List<String> nonNullTokens = new ArrayList<String>();
		// Empty contents are skipped but duplicates are kept, which is why main expects 5 tokens
		// with "bbb" twice.
		for (String token : strWithInBrackets) {
			if (!StringUtils.isEmpty(token)) {
				nonNullTokens.add(token);
			}
		}
		return nonNullTokens;
	}
	
	public Set<String> getAllUniqueTokens() {
		Set<String> uniqueTokens = new HashSet<String>();
		for (String token : getAllTokens()) {
			if (!uniqueTokens.contains(token)) {
				uniqueTokens.add(token);
			}
		}
		return uniqueTokens;
	}

	public static void main(String[] args) {
		TaskTokenizer mytoken = new TaskTokenizer("jhgasjd gds jfhg jhgdsjh g{dm_workflow.r_act_errorno} "
				+ "vmnvmvnbm {dmi_package.i_package_order} vbmvnmvbn {dmi_package.i_package_order} ccfgjh {Var0} vbmnvbmn cvn {BAM.Department}.");

		mytoken.replaceStringInBrackets("dm_workflow.r_act_errorno", "aaa");
		mytoken.replaceStringInBrackets("dmi_package.i_package_order", "bbb");
		mytoken.replaceStringInBrackets("Var0", "ccc");
		mytoken.replaceStringInBrackets("BAM.Department", "ddd");

		Assert.assertEquals("size", 5, mytoken.getAllTokens().size());

		Assert.assertEquals("value",
				"jhgasjd gds jfhg jhgdsjh g{aaa} vmnvmvnbm {bbb} vbmvnmvbn {bbb} ccfgjh {ccc} vbmnvbmn cvn {ddd}.", mytoken.toString());
	}

	@Override
	public String toString() {
		StringBuilder rtn = new StringBuilder();
		for (int i = 0; i < strOutsideBrackets.size(); i++) {
			rtn.append(strOutsideBrackets.get(i));
			// Empty contents are written without braces, so a literal "{}" in the input is dropped
			// from the output.
			if (!StringUtils.isEmpty(strWithInBrackets.get(i))) {
				rtn.append("{").append(strWithInBrackets.get(i)).append("}");
			}
		}
		return rtn.toString();
	}
}
