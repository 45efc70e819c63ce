/*
 * Exposes GET /job/test, which looks up Job rows by id through the inherited service's query
 * builder in three ways and prints each phase's elapsed milliseconds to standard error. The first
 * phase does one lookup, the second loops sequentially over ten ids, and the third runs the same
 * ten lookups on a parallel stream. Only the parallel-stream results go back in the success
 * response.
 */
package com.evvavio.cms.controller;

import com.evvavio.cms.model.Job;
import com.evvavio.controller.BaseController;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class JobController extends BaseController<Job> {

    @GetMapping("/job/test")
    public Response<?> test(){
        long start = System.currentTimeMillis();
        List<Job> list = new ArrayList<>();

        List<String> ids = Arrays.asList("1","2","3","4","5","6","7","8","9","10");
        Job serviceJob = getService().getQuery().eq("id","1").one();
        if(null != serviceJob){
            list.add(serviceJob);
        }
        long dbOne = System.currentTimeMillis();
        System.err.println("单个查询:"+(dbOne - start));

        for(String i : ids){
            Job tmpJob= getService().getQuery().eq("id",i).one();
            if(null != tmpJob){
                list.add(tmpJob);
            }
        }
        long forDB = System.currentTimeMillis();
        System.err.println("普通循环查询:"+(forDB - dbOne));

        // Unlike the loop above, missing ids are not filtered here, so a lookup that finds nothing
        // puts null into jobList. The collected list keeps the order of ids even though the
        // lookups run concurrently.
        List<Job> jobList = ids.stream().parallel().map(e -> getService().getQuery().eq("id",e).one())
                .collect(Collectors.toList());

        long streamDB = System.currentTimeMillis();

        System.err.println("stream循环查询:"+(streamDB - forDB));
        return ResponseFactory.makeSuccess(jobList);
    }

}
