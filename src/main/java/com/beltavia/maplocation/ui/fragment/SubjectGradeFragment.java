package com.beltavia.maplocation.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brireto.khzs.maplocation.R;

/**
 * The subject tab of CTBActivity: a fixed list of subjects.
 */
public class SubjectGradeFragment extends Fragment
{
	private String[] subjects = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.subject_grade_fragment, null);
		ListView list_subject_grade = (ListView) v.findViewById(R.id.list_subject_grade);
		list_subject_grade.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, subjects));
		return v;
	}
}
