/*
 * Value holder for a named metric with a category, compliance status and score; equality, hash
 * code and text form all use these four fields.
 */
package app.ui;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class MetricsResult
{
	public String name;
	private String category;
	public String complianceStatus;
	public Object score;

	public String toString()
	{
		return "PrefaceMetricsResult(complianceStatus=" + complianceStatus 
				+ ", score=" + score + ", name=" + name + ", category=" + category 
				+ ")";
	}

	public int hashCode()
	{
		// Combines the same four fields that equals compares; null fields are allowed.
		return Objects.hash(complianceStatus, score, name, category);
	}

	public boolean equals(Object other)
	{
		// The same reference is equal at once; otherwise all four fields must match by null-safe
		// equality, and a null or non-MetricsResult argument is unequal.
		if (this != other)
		{
			if (other instanceof MetricsResult)
			{
				MetricsResult that = (MetricsResult) other;
				if (Intrinsics.areEqual(complianceStatus, that.complianceStatus) 
						&& Intrinsics.areEqual(score, that.score)
						&& Intrinsics.areEqual(name, that.name)
						&& Intrinsics.areEqual(category, that.category))
				{
						return true;
				}
			}

			return false;
		} else
		{
			return true;
		}
	}
}
